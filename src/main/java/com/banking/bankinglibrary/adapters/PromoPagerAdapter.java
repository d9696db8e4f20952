/*
 * Shows promotions as ViewPager pages, each filled from a MessageDataContainer or, for any other
 * element, a Segmint offer. The adapter keeps the caller's list itself, so closing a page removes
 * the element from that same list. A close tap goes through close, which reports to the
 * PromoListener: an opt-out for a message, then either closing everything or removing the page,
 * redrawing, and naming the page to show next.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.core.models.response.SegmintZoneResponseModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The promotions above the account list, a page each: the bank's messages or Segmint offers
 * (title, text, image). Closing a page takes it out of the list given (a message is also opted
 * out of); closing the last one closes the promotions.
 */
public class PromoPagerAdapter<T> extends PagerAdapter {

    public interface PromoListener {
        /**
         * Called in place of a removal when the closed page is the only one left; the list still
         * holds that element.
         */
        void onPromotionsClosed();

        /**
         * Called when a removal leaves exactly one page.
         */
        void hidePageIndicator();

        /**
         * Receives the page to show after a removal: the old index, or the new last index if the
         * last page was removed.
         */
        void onPromotionRemoved(int position);

        /**
         * Called only for messages, before the close or removal, so the last message is opted out
         * of too.
         */
        void onMessageOptOut(int messageId);
    }

    /** Pages fade as they slide. */
    public static class PromoPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // Opacity falls linearly with distance from the centre: position 0 is opaque, ±0.5 is
            // half, and ±1 or beyond is fully transparent.
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    }

    private final Context context;
    private final List<T> promotions;
    private final PromoListener listener;

    public PromoPagerAdapter(Context context, Activity activity, List<T> promotions, PromoListener listener) {
        this.context = context;
        this.promotions = promotions;
        this.listener = listener;
    }

    /** Lets a page indicator follow pages being added or removed. */
    public void attachObserver(DataSetObserver observer) {
        registerDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes ViewPager drop every page on notifyDataSetChanged and call instantiateItem again,
        // so pages after a removed one are redrawn from their new elements.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.promo_page, container, false);
        T promotion = promotions.get(position);
        String title;
        String text;
        String imageUrl;
        if (promotion instanceof MessageDataContainer) {
            MessageDataContainer message = (MessageDataContainer) promotion;
            title = message.getTitle();
            text = message.getText();
            imageUrl = message.getImageUrl();
        } else {
            SegmintZoneResponseModel.Offer offer = (SegmintZoneResponseModel.Offer) promotion;
            title = offer.getTitle();
            text = offer.getDescription();
            imageUrl = offer.getImageUrl();
        }
        ((TextView) page.findViewById(R.id.promo_title)).setText(title);
        ((TextView) page.findViewById(R.id.promo_text)).setText(text);
        ImageView image = page.findViewById(R.id.promo_image);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(context).load(imageUrl).into(image);
        }
        // The click holds the element rather than the position, so it still finds the right
        // element after earlier pages have been removed.
        page.findViewById(R.id.closeButtonImage).setOnClickListener(v -> close(promotion));
        container.addView(page);
        return page;
    }

    private void close(T promotion) {
        // indexOf matches by equals; -1 means the element is already gone, for example after a
        // second tap, and then nothing happens.
        int position = promotions.indexOf(promotion);
        if (position < 0) {
            return;
        }
        if (promotion instanceof MessageDataContainer) {
            listener.onMessageOptOut(((MessageDataContainer) promotion).getMessageId());
        }
        if (promotions.size() == 1) {
            listener.onPromotionsClosed();
            return;
        }
        promotions.remove(position);
        notifyDataSetChanged();
        if (promotions.size() == 1) {
            listener.hidePageIndicator();
        }
        // Closing index 2 of three leaves two, so min(2, 1) = 1 is shown; closing index 0 of two
        // leaves one, hides the indicator, and shows 0.
        listener.onPromotionRemoved(Math.min(position, promotions.size() - 1));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
