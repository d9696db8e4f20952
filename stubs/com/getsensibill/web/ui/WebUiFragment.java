package com.getsensibill.web.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.getsensibill.core.SensibillSDK;
import com.getsensibill.core.analytic.AnalyticsEvent;
import com.getsensibill.core.analytic.OnTrackEventListener;
import com.getsensibill.web.data.UiFinishReason;

/**
 * Stand-in (see SensibillSDK) for the SDK's receipts web UI: a plain page, whose loading is
 * reported to the app's analytics listener as the event "load".
 */
public class WebUiFragment extends Fragment {
    public interface Listener {
        void onRequestFinish(UiFinishReason reason);

        void onDisplayNetworkError(boolean networkNotAvailable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setText("Receipts");
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        OnTrackEventListener listener = SensibillSDK.trackEventListener();
        if (listener != null) {
            listener.trackEvent(new AnalyticsEvent("load"), null, null);
        }
    }
}
