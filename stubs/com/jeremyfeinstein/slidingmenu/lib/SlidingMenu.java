/*
 * Stand-in for SlidingMenu's SlidingMenu view, which no registry here serves: a small working
 * replacement. It holds the menu (behind) view and the content (above) view; showing the menu
 * slides the content aside so the menu shows beside the behind offset left of the content, and a
 * touch on that strip slides it back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private View menu;
    private View content;
    private boolean menuShowing;
    private int behindOffset;
    private float fadeDegree;
    private Drawable shadowDrawable;
    private int shadowWidth;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(menu, 0, params);
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content);
        content.setTranslationX(menuShowing ? slideWidth() : 0);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.requestLayout();
        }
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.setAlpha(1 - fadeDegree);
            menu.animate().alpha(1);
        }
        slideContent(slideWidth());
    }

    public void showContent() {
        menuShowing = false;
        if (menu != null) {
            menu.animate().alpha(1 - fadeDegree).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!menuShowing) {
                        menu.setVisibility(INVISIBLE);
                    }
                }
            });
        }
        slideContent(0);
    }

    private int slideWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideContent(int x) {
        if (content != null) {
            content.animate().translationX(x).setUpdateListener(animation -> invalidate());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && content != null) {
            content.animate().cancel();
            content.setTranslationX(menuShowing ? slideWidth() : 0);
        }
    }

    /**
     * While the menu shows, any touch at or right of the content's left edge is taken and closes
     * the menu on ACTION_UP; no drag opens or moves the menu in this stub, unlike the library's
     * SlidingMenu, which lets the user swipe it open and follows the finger.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return menuShowing && content != null && ev.getX() >= content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!menuShowing) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && content != null && content.getTranslationX() > 0) {
            int right = (int) (content.getLeft() + content.getTranslationX());
            shadowDrawable.setBounds(right - shadowWidth, content.getTop(), right, content.getBottom());
            shadowDrawable.draw(canvas);
        }
    }
}
