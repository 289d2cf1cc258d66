package com.torlatec.purchase.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;

/**
 * The title bar every screen includes (layout toolbar_layout): back button toolbar_back and title
 * toolbar_title. Built once per screen through Builder; changeTitle changes the title later.
 */
public class ToolbarHelper {
    private TextView title;

    private ToolbarHelper(TextView title) {
        this.title = title;
    }

    public void changeTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    public interface OnBackListener {
        void onBackClick();
    }

    public static class Builder {
        private ImageView back;
        private TextView title;
        private String titleText;
        private boolean isBack;
        private OnBackListener listener;

        public Builder(BaseActivity activity) {
            this(activity.getWindow().getDecorView());
        }

        /**
         * For a title bar inside the given view, such as a fragment's own layout.
         */
        public Builder(View root) {
            back = (ImageView) root.findViewById(R.id.toolbar_back);
            title = (TextView) root.findViewById(R.id.toolbar_title);
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * Shows the back button. It is hidden unless set.
         */
        public Builder setIsBack(boolean isBack) {
            this.isBack = isBack;
            return this;
        }

        public Builder setOnBackListener(OnBackListener listener) {
            this.listener = listener;
            return this;
        }

        public ToolbarHelper build() {
            if (title != null && titleText != null) {
                title.setText(titleText);
            }
            if (back != null) {
                back.setVisibility(isBack ? View.VISIBLE : View.GONE);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBackClick();
                        }
                    }
                });
            }
            return new ToolbarHelper(title);
        }
    }
}
