package misnap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.controller.IfsFragmentController;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the MiSnap check-capture SDK's capture screen, which no public registry serves.
 * There is no camera here: Capture takes the frame it shows, a plain check shape named by its side
 * (the intent's KEY_CHECK_SIDE, 1001 front or 1002 back), as JPEG, and hands it to the app's
 * review screen as the capture's result. It is an IfsFragmentController, as the app's capture
 * screen (MiSnapActivity) registers the fragments it hosts.
 */
public class MiSnapFragment extends IfsFragmentController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button capture = new Button(requireContext());
        capture.setText("Capture");
        capture.setOnClickListener(v -> capture());
        return capture;
    }

    private void capture() {
        int side = requireActivity().getIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
        Bitmap frame = Bitmap.createBitmap(640, 280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0));
        Paint paint = new Paint();
        paint.setTextSize(32);
        canvas.drawText(side == 1001 ? "FRONT" : "BACK", 40, 140, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        startActivity(new Intent(requireContext(), ReviewSnapActivity.class)
                .putExtra("KEY_CHECK_SIDE", side).putExtra("KEY_IMAGE_DATA", jpeg.toByteArray()));
        requireActivity().finish();
    }
}
