/*
 * List item for a toggle row. It holds the checked state, whether the row is enabled (true at
 * first) and the listener to notify on changes.
 */
package com.torlaza.item;

import android.widget.CompoundButton;

public class SwitchItem extends BaseItem {
    /**
     * Boxed so it can be null, which it is until setChecked runs; unboxing a null from getChecked
     * would throw.
     */
    private Boolean checked;
    private boolean enabled = true;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
    
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getChecked() {
        return checked;
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}
