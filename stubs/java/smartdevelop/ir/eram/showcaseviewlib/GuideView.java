// Stand-in for the ShowCaseView library's GuideView (not served by a registry): a title and a text over the window, closed by a touch.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public final class GuideView extends FrameLayout {
    private final View target;
    private final TextView titleView;
    private final TextView contentView;
    private GuideListener guideListener;

    private GuideView(Context context, View target) {
        super(context);
        this.target = target;
        setBackgroundColor(0xCC000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        contentView = new TextView(context);
        box.addView(titleView);
        box.addView(contentView);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(size);
    }

    public void setContentTextSize(int size) {
        contentView.setTextSize(size);
    }

    public void show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) guideListener.onDismiss(target);
    }

    public static final class Builder {
        private final Context context;
        private View target;
        private String title;
        private String contentText;
        private int titleTextSize;
        private int contentTextSize;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.target = view;
            return this;
        }

        /**
         * Ignored, so the message box always sits in the centre, while the library places it by
         * the target.
         */
        public Builder setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity gravity) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /**
         * Ignored, so a touch anywhere on the overlay closes this guide, whatever type is given.
         */
        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        /**
         * Ignored, so nothing is drawn on or around the target, which the library marks and
         * highlights.
         */
        public Builder setPointerType(PointerType pointerType) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.guideListener = listener;
            return this;
        }

        public GuideView build() {
            GuideView view = new GuideView(context, target);
            if (title != null) view.setTitle(title);
            if (contentText != null) view.setContentText(contentText);
            if (titleTextSize > 0) view.setTitleTextSize(titleTextSize);
            if (contentTextSize > 0) view.setContentTextSize(contentTextSize);
            view.guideListener = guideListener;
            view.setOnClickListener(v -> view.dismiss());
            return view;
        }
    }
}
