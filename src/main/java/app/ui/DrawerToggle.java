/*
 * Extends the AppCompat drawer toggle with animateToMenu, which replays drawer slide offsets to
 * move the toolbar indicator back to the menu icon without moving the drawer. The constructor
 * reads the platform short animation duration once and starts the tracked state at MENU.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle that can animate its indicator back to the hamburger menu.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    private final int shortAnimTime;
    private final DrawerLayout drawerLayout;
    private final Activity activity;
    private IndicatorState state;

    public DrawerToggle(Activity activity,
                        DrawerLayout drawerLayout,
                        Toolbar toolbar,
                        int openDrawerContentDescRes,
                        int closeDrawerContentDescRes) {
        super(activity,
                drawerLayout,
                toolbar,
                openDrawerContentDescRes,
                closeDrawerContentDescRes);
        // config_shortAnimTime is the platform's short animation duration in milliseconds, and it
        // is reused for every animateToMenu call.
        shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.drawerLayout = drawerLayout;
        this.activity = activity;
        this.state = IndicatorState.MENU;
    }

    public void animateToMenu() {
        // Offsets run from 1, the fully open pose, down to 0, the closed menu pose. Each frame is
        // fed to onDrawerSlide, which redraws the indicator at that offset.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float slideOffset = (Float) animator.getAnimatedValue();
                onDrawerSlide(drawerLayout, slideOffset);
            }
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(shortAnimTime);
        animator.start();
        state = IndicatorState.MENU;
    }

    private enum IndicatorState {
        UP_ARROW,
        MENU
    }
}
