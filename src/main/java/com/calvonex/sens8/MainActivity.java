package com.calvonex.sens8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.events.EventsFragment;
import com.calvonex.sens8.home.HomeFragment;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.InvitedBean;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.me.MeFragment;
import com.calvonex.sens8.ui.view.HomeTabButton;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.wsmanager.WsManager;

import retrofit2.converter.gson.NoBodyEntity;

/**
 * The signed-in app: the Home, Events and Me tabs in a pager over a tab bar. It also opens the
 * WebSocket to the server (the login screen closes it) and sends the answers to device-share
 * invitations.
 */
public class MainActivity extends BaseActivity {
    private static final int[] TITLES = {R.string.tab_home, R.string.events, R.string.tab_me};

    @BindView(R.id.main_pager)
    ViewPager mainPager;
    @BindView(R.id.tab_home)
    HomeTabButton homeTab;
    @BindView(R.id.tab_events)
    HomeTabButton eventsTab;
    @BindView(R.id.tab_me)
    HomeTabButton meTab;

    /**
     * Main becomes the only screen of the task, so Back from it leaves the app.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RxBusUtil.register(this);
        WsManager.start(this);
        mainPager.setOffscreenPageLimit(TITLES.length - 1);
        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new HomeFragment();
                } else if (position == 1) {
                    return new EventsFragment();
                }
                return new MeFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        homeTab.setSelected(position == 0);
        eventsTab.setSelected(position == 1);
        meTab.setSelected(position == 2);
        setTitle(TITLES[position]);
    }

    @OnClick({R.id.tab_home, R.id.tab_events, R.id.tab_me})
    void onTabClick(View tab) {
        mainPager.setCurrentItem(tab == homeTab ? 0 : tab == eventsTab ? 1 : 2);
    }

    /**
     * An invitation answered in a push dialog (MyJpushReceiver / InviteDialogActivity) goes to the
     * server here; an accepted one brings a new device, so the list is synced again.
     */
    @Subscribe(tags = {@Tag("bus_tag_post_invite")}, thread = EventThread.MAIN_THREAD)
    public void postInvite(InvitedBean invitedBean) {
        ManagerProvider.providerAccountManager().userInvited(invitedBean).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                RxBusUtil.post("bus_tag_sync_device", "");
            }
        });
    }

    @Override
    public boolean isShowNavigation() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
