/*
 * Title bar whose three children are created in the constructor and placed with RelativeLayout
 * rules. The back text is pinned left, the title centred in the whole bar, and a horizontal
 * actions row pinned right. Sizes are given in dp or sp and turned into pixels with the screen
 * density. The public setters only change text, visibility or click listeners; addAction appends a
 * new text view to the right row.
 */
package com.briredex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen title bar built in code: a back control at the left, the title in the centre and the
 * actions added with addAction at the right, in the order added.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Both sizes are in dp and converted to pixels by dp().
     */
    private static final int MIN_HEIGHT_DP = 48;
    private static final int PADDING_DP = 12;

    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private LinearLayout mRightLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Sets a minimum height of 48dp; at density 3.0 that is 144px.
        setMinimumHeight(dp(MIN_HEIGHT_DP));

        mLeftTextView = createTextView(context, 16);
        // No click listener is set here, so tapping it does nothing until setLeftClickListener is
        // called.
        mLeftTextView.setText("返回");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftTextView, leftParams);

        mTitleTextView = createTextView(context, 18);
        // Stays on one line. It is centred over the whole bar, whatever the widths of the side
        // views.
        mTitleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTextView, titleParams);

        // Action buttons are appended here, left to right in the order added.
        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);
    }

    private TextView createTextView(Context context, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(PADDING_DP), 0, dp(PADDING_DP), 0);
        return textView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; 12dp at density 1.5 gives 18px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden back control takes no space.
        mLeftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftTextView.setOnClickListener(listener);
    }

    /**
     * Adds a text button at the right end; tapping it calls the action's performAction.
     */
    public void addAction(final Action action) {
        // Uses the same 16sp size and 12dp side padding as the back text.
        TextView actionView = createTextView(getContext(), 16);
        actionView.setText(action.getText());
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mRightLayout.addView(actionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public interface Action {
        String getText();

        void performAction(View view);
    }

    /**
     * Fixes the button text at construction; subclasses supply performAction.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
