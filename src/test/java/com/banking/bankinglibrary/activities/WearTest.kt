package com.banking.bankinglibrary.activities

import android.app.Service
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.wearplugin.services.WearDataHolder
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.util.concurrent.Executors

/** The watch's requests to the phone (WearMessageListenerService) and the phone's answers. */
@RunWith(RobolectricTestRunner::class)
class WearTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** The watch sends [path] to the phone, with [data]. */
    private fun watchSends(path: String, data: ByteArray = ByteArray(0)) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("com.banking.bankinglibrary.wearplugin.services.WearMessageListenerService") as Class<Service>
        val service = Robolectric.buildService(cls).create().get() as WearableListenerService
        service.onMessageReceived(object : MessageEvent {
            override fun getPath() = path
            override fun getData() = data
            override fun getRequestId() = 1
            override fun getSourceNodeId() = "watch"
        })
    }

    /**
     * The messages queued for the watch: each path with its code. Without Play services here each
     * send fails, and a failed chain is replaced by the next message (APPEND_OR_REPLACE).
     */
    private fun toWatch(): List<Pair<String?, Int>> {
        val work = WorkManager.getInstance(Host.app).getWorkInfosForUniqueWork("ping-wear-devices").get()
        val specs = WorkManagerImpl.getInstance(Host.app).workDatabase.workSpecDao()
        // Room answers off the main thread only.
        return Executors.newSingleThreadExecutor().submit<List<Data>> { work.map { specs.getWorkSpec(it.id.toString())!!.input } }.get().map { it.getString("message_path") to (it.getByteArray("message_data")?.let { b -> ByteBuffer.wrap(b).int } ?: -1) }
    }

    @Test
    fun pingLoadsTheBanksConfigurationThenTellsTheWatchItsPermission() {
        Host.next(Host.launch())
        watchSends("/ping")
        // Quick balance for the watch is on, but the user hasn't allowed it on this phone yet: code 9.
        assertTrue(Host.runUntil { toWatch().isNotEmpty() })
        assertEquals(listOf("/setPermission" to 9), toWatch())
        // A request the phone doesn't know is answered with code 6.
        watchSends("/unknown")
        assertTrue(Host.runUntil { ("/setPermission" to 6) in toWatch() })
    }

    @Test
    fun aWatchAllowedOnThisPhoneGetsTheBalancesAndTransactionsAsDataItems() {
        server.state.qbTokens["qb-token"] = "demo"
        PreferenceUtils.putString("qb_enabled_id", "demo")
        PreferenceUtils.putString("qb_oauth_token", "qb-token")
        PreferenceUtils.putBoolean("isWearPermissionEnabled", true)
        Host.next(Host.launch())
        watchSends("/getBalance")
        // The data item for the watch (SendDataWorker, no code) carries the gateway's balances.
        assertTrue(Host.runUntil { toWatch().isNotEmpty() })
        assertEquals(listOf("/sendBalance" to -1), toWatch())
        val balances = WearDataHolder.instance.dataMaps.getValue("/sendBalance")
        assertTrue(balances.getString("accounts")!!.contains("5300.10"))
        assertTrue(balances.containsKey("transEnable"))
        watchSends("/getTransaction", "CHK-1".toByteArray())
        assertTrue(Host.runUntil { ("/sendTransaction" to -1) in toWatch() })
        assertTrue(WearDataHolder.instance.dataMaps.getValue("/sendTransaction").getString("transactions")!!.contains("Payroll deposit"))
        // The balances still wait for their own data item.
        assertTrue(WearDataHolder.instance.dataMaps.getValue("/sendBalance").getString("accounts")!!.contains("5300.10"))
    }
}
