/*
 * Shows a device's health index as a circular score plus one row per rule, with the rule's reason
 * text and an icon and label chosen from its type. launch writes the model and device name into
 * Intent extras, and injectDependencies reads them back into fields. initView uses the model and
 * the bound views, so both must be in place before onCreate calls it.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.ui.view.circleprogress.CircleProgress;
import com.calvonex.sens8.util.UtilSens8;

public class HealthScoreActivity  extends BaseActivity {

    /**
     * These extra keys are shared by launch, which writes them, and injectDependencies, which
     * reads them.
     */
    public static final String EXTRA_HEALTH_MODEL = "extra_health_model";
    public static final String EXTRA_DEVICE_NAME = "extra_device_name";
    @BindView(R.id.view_rule_layout)
    LinearLayout rulesLayout;
    @BindView(R.id.circle_progress_bar)
    CircleProgress circleProgress;

    private HealthIndexModel model;
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_score);
        setTitle(deviceName);
        initView();
    }

    private void initView(){
        // The score is always set; if the rule list is null or empty, no rows are added below it.
        circleProgress.setValue(model.getScore());
        if(model.getRules() == null || model.getRules().isEmpty())
            return;
        int margin = UtilSens8.dpToPx(this,15);
        LinearLayout ruleLayout;
        TextView resultTextview;
        for(HealthIndexModel.RulesBean ruleBean:model.getRules()){
            // Each row is inflated with no parent, so the layout parameters built below give it
            // full width, wrapped height and a 15 dp top margin.
            ruleLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.view_rule,null);
            resultTextview = (TextView)ruleLayout.findViewById(R.id.health_index_result_textview);
            // The reason is split on ':' and only the second piece, without its first character,
            // is shown: "Temperature: too high" becomes "too high". A reason with no colon leaves
            // the layout's default text.
            String[] str = ruleBean.getReason().split(":");
            if(str.length > 1)
                resultTextview.setText(str[1].substring(1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = margin;
            rulesLayout.addView(ruleLayout,layoutParams);
            // the first digit of the rule type tells the measured quantity
            String type = String.valueOf(ruleBean.getType()).substring(0,1);
            ImageView healthIcon = (ImageView)ruleLayout.findViewById(R.id.health_icon);
            TextView healthNmae = (TextView)ruleLayout.findViewById(R.id.health_type);
            if(type.equals("2")){
                healthIcon.setImageResource(R.mipmap.health_temp);
                healthNmae.setText(R.string.health_temp);

            }else if(type.equals("6")){
                healthIcon.setImageResource(R.mipmap.health_humid);
                healthNmae.setText(R.string.health_humid);
            }else if(type.equals("4")){
                healthIcon.setImageResource(R.mipmap.health_sound);
                healthNmae.setText(R.string.health_sound);
            }
        }

    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // These fields are what onCreate reads for the title and what initView reads for the score
        // and rules.
        model = (HealthIndexModel)getIntent().getSerializableExtra(EXTRA_HEALTH_MODEL);
        deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
    }

    /**
     * The model is stored as a Serializable extra, which injectDependencies casts back to
     * HealthIndexModel.
     */
    public static void launch(Context context, HealthIndexModel healthIndexModel,String deviceName){
        Intent intent = new Intent(context,HealthScoreActivity.class);
        intent.putExtra(EXTRA_HEALTH_MODEL,healthIndexModel);
        intent.putExtra(EXTRA_DEVICE_NAME,deviceName);
        context.startActivity(intent);
    }
}
