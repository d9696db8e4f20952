/*
 * Before the rows are drawn, paints a red rectangle behind each attached row whose
 * subscription_remove view is showing, so the colour sits under the row's content.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ListAdapter;

/** Marks the rows of a list that show their remove action with a red background. */
public class SwipeDecorator extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SwipeDecorator(RecyclerView recyclerView, ListAdapter adapter) {
        paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are checked, so rows that have scrolled away are not painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            // A row whose layout lacks this view gets null and is skipped.
            View remove = row.findViewById(com.banking.bankinglibrary.R.id.subscription_remove);
            if (remove != null && remove.getVisibility() == View.VISIBLE) {
                c.drawRect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom(), paint);
            }
        }
    }
}
