package com.ixdatix.PDMalaviyaCollege.liveeducation.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a list to the item nearest its start, and moves at most one item per fling.
 */
public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View current = findSnapView(layoutManager);
        if (current == null) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int target = layoutManager.getPosition(current) + Integer.signum(velocity);
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
