/*
 * Click callback that hands over the clicked recommendation list entry.
 */
package com.wellebex.iguide.a1.listener;

import com.wellebex.iguide.a1.entity.RecommendDepEntity;

public interface OnItemClickListener {
    
    public void onItemClick(RecommendDepEntity item);
}
