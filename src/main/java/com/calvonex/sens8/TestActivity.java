/*
 * Test screen under the MVP base class. It shows the installed version name in a formatted label
 * and loads the launcher icon with Glide. It also fills a list through swipe-to-refresh and
 * load-more with generated events. The test button calls the presenter's register method with
 * fixed values. A click on tv_tabs goes through the generated camera-permission check, whose
 * outcomes are shown as toasts. The presenter is built from the account manager that
 * ManagerProvider supplies.
 */
package com.calvonex.sens8;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.litesuits.common.utils.PackageUtil;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.adapter.EventsAdapter;
import com.calvonex.sens8.util.GlideUtil;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TestActivity extends BaseMvpActivity<TestView,TestPresenter> implements TestView {
    @BindView(R.id.glide)
    ImageView imageView;
    @BindView(R.id.events_list_view)
    ListView mEventsListView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private EventsAdapter mEventAdapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    @BindView(R.id.version)
    TextView versionTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitle("sadfalfjasfjlla");
        // Fills the version format resource with the installed package's versionName and two fixed
        // string literals.
        versionTV.setText(String.format(getString(R.string.Version_str_Build_str),
                PackageUtil.getPackageInfo(this, this.getPackageName()).versionName, ".0925", "da88b1"));
        Button testBtn=(Button)findViewById(R.id.test);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends fixed credentials through the presenter. The result reaches this view only
                // through TestView callbacks.
                presenter.register("tester@mail.example","PASSWORD_PLACEHOLDER","PASSWORD_PLACEHOLDER");
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        }
        });

        // Loads a local mipmap resource rather than a URL, using the application context.
        GlideUtil.loadImageView(SensApp.getContext(),R.mipmap.ic_launcher,imageView);
        // The adapter starts empty. Both row callbacks ignore their position, so delete and
        // playback taps do nothing here.
        mEventAdapter = new EventsAdapter(new ArrayList<EventModel>(), this, new EventsAdapter.EventClick() {
            @Override
            public void onDelEvent(int position) {
            }

            @Override
            public void onPlayBack(int position) {

            }
        });
        mEventsListView.setAdapter(mEventAdapter);
        mSwipeRefreshHelper = new SwipeRefreshHelper(mSwipeRefreshLayout);
        // Posting defers autoRefresh until after onCreate returns and the layout is in the message
        // queue, so the refresh indicator can be shown.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Each refresh appends one test event and enables load-more from then on. The
                // adapter shows its "(label):text" description.
                ArrayList<EventModel> lists=new ArrayList<EventModel>();
                EventModel event = new EventModel();
                event.setEventTypeDesc("(Test):event");
                lists.add(event);
                mEventAdapter.addData(lists);
                mSwipeRefreshHelper.refreshComplete();
                mSwipeRefreshHelper.setLoadMoreEnable(true);

            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ArrayList<EventModel> lists=new ArrayList<EventModel>();
                EventModel event = new EventModel();
                event.setEventTypeDesc("(Test):event");
                lists.add(event);
                 mEventAdapter.addData(lists);
                 // Each load appends one test event. Once the adapter holds more than 6, for
                 // example the 7th item, load-more is finished with no more data. Below that,
                 // load-more is finished with more data still available.
                 if(mEventAdapter.getCount()>6){
                     mSwipeRefreshHelper.loadMoreComplete(false);
                 } else {
                     mSwipeRefreshHelper.loadMoreComplete(true);
                 }
            }
        });


    }

    @OnClick(R.id.test) void test() {
        toastMessage("butter knife");
    }

    /**
     * Goes through the generated permission check, so showCamera runs only while CAMERA permission
     * is held.
     */
    @OnClick(R.id.tv_tabs) void camera() {
        TestActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        Toast.makeText(this, "showCamera", Toast.LENGTH_SHORT).show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(this, "denyed", Toast.LENGTH_SHORT).show();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        // Uses a string resource as the rationale message; proceed or cancel then comes from the
        // dialog buttons.
        showRationaleDialog(R.string.api_code_10100, request);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        Toast.makeText(this, "never ask", Toast.LENGTH_SHORT).show();
    }


    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        TestActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NonNull
    @Override
    public TestPresenter createPresenter() {
        // Supplies the presenter the MVP base class uses for this view; @NonNull because the base
        // relies on getting one.
        return new TestPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onUserLogout() {
    }

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose. The
        // positive button calls proceed(), which asks for the permission; the negative one calls
        // cancel(), which follows the denied path.
        new AlertDialog.Builder(this)
                .setPositiveButton("allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }

                })
                .setNegativeButton("deney", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }

                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent it = new Intent();
        it.setClass(context, TestActivity.class);
        context.startActivity(it);
    }
}
