package vertify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.utils.CaptureRules;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Vertify check-image analysis engine (a vendor SDK that no public registry
 * serves), as the image-processing screen (AlvetecImageProcessingActivity) hosts it. It takes the
 * photo the check camera left (CameraFragment.getImageData) for the side the screen names
 * (KEY_CHECK_SIDE): a photo that can't be decoded or is too dark is a hard error for the user to
 * retake; otherwise it makes the black-and-white image the bank evaluates (each pixel against the
 * photo's mean brightness), keeps it with the colour photo as the side's images, and hands the
 * side back to the deposit screen, as a capture does.
 */
public class VertifyProcessingFragment extends IfsFragmentController {

    /** Mean brightness (0..255) under which a photo is too dark to read. */
    private static final int DARK = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setText(R.string.rdc_processing);
        text.post(this::process);
        return text;
    }

    private void process() {
        if (!isAdded()) {
            return;
        }
        int side = requireActivity().getIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
        byte[] photo = CameraFragment.getImageData();
        CameraFragment.setImageData(null);
        Bitmap bitmap = photo == null ? null : BitmapFactory.decodeByteArray(photo, 0, photo.length);
        Intent back = new Intent(requireContext(), CaptureRules.isModernUi() ? EnsentaModernUIDepositCheckActivity.class : DepositCheckActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("KEY_CHECK_SIDE", side).putExtra("KEY_IMAGE_PROCESSED", true);
        int error = 0;
        if (bitmap == null) {
            error = R.string.rdc_image_unreadable;
            BankingFragmentBase.setCheckImage(side, null, null);
        } else {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            long sum = 0;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
                sum += pixels[i];
            }
            long mean = sum / pixels.length;
            if (mean < DARK) {
                error = R.string.rdc_image_too_dark;
                BankingFragmentBase.setCheckImage(side, photo, null);
            } else {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = pixels[i] * 4 >= mean * 3 ? 0xFFFFFFFF : 0xFF000000;
                }
                Bitmap bw = Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bw.compress(Bitmap.CompressFormat.PNG, 100, png);
                BankingFragmentBase.setCheckImage(side, png.toByteArray(), photo);
            }
        }
        if (error != 0) {
            back.putExtra("KEY_CHECK_ERROR", true).putExtra("KEY_VERTIFY_ERRORS", new VertifyHardErrors(getString(error)));
        }
        startActivity(back);
        requireActivity().finish();
    }
}
