package com.calvonex.sens8.account.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8.account.profile.gender.GenderActivity;
import com.calvonex.sens8.account.profile.homeaddress.HomeAddressActivity;
import com.calvonex.sens8.account.profile.nickname.NickNameActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

import standin.server.Account;

/** Profile: avatar upload, nickname, gender, home address, phone number, each shown again after reopening. */
public class ProfileTest extends UserRun {

    /** The Me tab's edit button, once the app fetched the profile. */
    private ProfileActivity openProfile() throws Exception {
        // Taps profile_edit on the screen home() returns and expects ProfileActivity to start.
        click(root(home()), R.id.profile_edit);
        return open(ProfileActivity.class);
    }

    /**
     * Menu item 0 is taken as the save action, so each screen used through edit() must put save
     * first.
     */
    private void edit(Activity from, int row, Class<? extends Activity> screen, int field, String value) throws Exception {
        click(root(from), row);
        Activity activity = open(screen);
        type(root(activity), field, value);
        shadowOf(activity).clickMenuItem(0);
    }

    @Test
    public void fieldsAreSavedAndShownAgain() throws Exception {
        Account ann = account("ann@example.com", "Secret123");
        signedIn(ann);
        ProfileActivity profile = openProfile();
        // The 256 bytes run 0 to 255, one of each value, so any byte changed on upload or download
        // breaks the array comparison; they need not form a real image.
        byte[] picture = new byte[256];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        // The temp file's path is what the picked item hands the app.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), picture);
        click(root(profile), R.id.profile_img_layout);
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem());
        picked.get(0).path = file.getPath();
        // Answers the picker the profile started with RESULT_CODE_ITEMS and a list holding that
        // one item, as the picker would.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        StandIn.waitFor(() -> ann.profile.has("userAvatar"));
        String avatar = ann.profile.get("userAvatar").getAsString();
        // Downloads from the URL the server stored and compares with the bytes written.
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes());

        edit(profile, R.id.nickname_layout, NickNameActivity.class, R.id.nickname_edt, "Annie");
        StandIn.waitFor(() -> ann.profile.has("nickName"));
        click(root(profile), R.id.gender_layout);
        // Gender is saved by tapping male; there is no save menu on that screen.
        click(root(open(GenderActivity.class)), R.id.gender_male);
        StandIn.waitFor(() -> ann.profile.has("gender"));
        edit(profile, R.id.address_layout, HomeAddressActivity.class, R.id.address_edt, "1 Harbour Road");
        StandIn.waitFor(() -> ann.profile.has("address"));
        edit(profile, R.id.to_phone_num_layout, PhoneNumberActivity.class, R.id.phone_edt, "5550100");
        StandIn.waitFor(() -> ann.profile.has("phone"));

        // Reopening makes the profile load again, so what follows shows the saved values, not
        // leftover edits.
        profile = openProfile();
        // The avatar is checked through the account manager's signed-in user info rather than a
        // view.
        assertEquals(avatar, ManagerProvider.providerAccountManager().getLoginUserInfo().getUserAvatar());
        assertTrue(shows(root(profile), "Annie"));
        assertTrue(shows(root(profile), profile.getString(R.string.male)));
        // Address and phone are checked as the text prefilled in their edit screens.
        click(root(profile), R.id.address_layout);
        assertEquals("1 Harbour Road", text(root(open(HomeAddressActivity.class)), R.id.address_edt));
        click(root(profile), R.id.to_phone_num_layout);
        assertEquals("5550100", text(root(open(PhoneNumberActivity.class)), R.id.phone_edt));
    }
}
