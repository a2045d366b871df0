/*
 * Row variant whose value area holds a SwitchButton toggle. Callers set the state with
 * SetSwitchStatu, read it with GetSwitchStatu and register for changes with SetSwitchListener. The
 * accessibility description includes the key text and the checked state, and it is rebuilt after
 * each state change made in code.
 */
package com.calvonex.sens8.ui.view.functionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvonex.sens8.R;
import com.suke.widget.SwitchButton;

public class DeviceSetItemSwitchValueLayout extends DeviceSetItemBaseLayout
{
    private SwitchButton switchButton;

    public DeviceSetItemSwitchValueLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public DeviceSetItemSwitchValueLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        RelativeLayout vl = (RelativeLayout) inflate(context, R.layout.devicesetitem_switch_valuelayout, null);
        AddValueLayout(vl);

        // Found through the row itself, because the value layout was attached to this row just
        // before.
        switchButton = (SwitchButton) findViewById(R.id.value_switch);

        RefreshValueViewContent();
    }

    public void SetSwitchStatu(boolean open)
    {
        // Without the effect setChecked does not call the listener, which only a user's toggle
        // should reach (with it, the end of the animation would send the value again).
        switchButton.setEnableEffect(false);
        switchButton.setChecked(open);
        switchButton.setEnableEffect(true);
        RefreshValueViewContent();
    }

    public void SetSwitchListener(SwitchButton.OnCheckedChangeListener listener)
    {
        switchButton.setOnCheckedChangeListener(listener);
    }

    public boolean GetSwitchStatu()
    {
        return switchButton.isChecked();
    }

    /**
     * Public so a toggle listener can refresh the description after a user change, which this
     * class does not do by itself.
     */
    public void RefreshValueViewContent()
    {
        // %b prints true or false, giving for example "Wi-Fi-switch-true".
        switchButton.setContentDescription(String.format("%1$s-%2$s-%3$b", getKeyTxt().getText(), "switch", switchButton.isChecked()));
    }
}
