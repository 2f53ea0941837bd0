/*
 * Tests the user screen: the profile rows it shows for a verified user, which screen each row
 * opens, and changing the avatar by picking a photo. The avatar flow takes the pick request the
 * screen started for a result and opens the picker with it. It then hands the picker's result back
 * to the screen, confirms the dialog that follows and reads the image the server stored.
 */
package com.renletec.finance.personal.user;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.renletec.TestApp;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.personal.data.baseinfo.BaseInfoActivity;
import com.renletec.finance.personal.data.email.EmailBindActivity;
import com.renletec.finance.personal.user.password.PasswordManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * Clicks a row and returns the class name of the screen it started.
     */
    private static String opened(UserActivity user, View row) {
        row.performClick();
        return shadowOf(user).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsUserAndUploadsPickedAvatar() throws Exception {
        String mobile = "13904000001";
        newUser(mobile, "张三", "110101199001011234", null);
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions();
        UserActivity user = open(UserActivity.class);
        waitFor(user, mobile);
        // Waiting for the mobile means the user data has loaded; with no email bound, that row
        // offers to bind one.
        assertEquals("头像|姓名|张三|性别|男|手机号码|13904000001|邮箱|去绑定|密码管理|退出登录|", texts(user));
        // The name and email rows are clicked through their text views' parents, the password row
        // directly.
        assertEquals(BaseInfoActivity.class.getName(), opened(user, (View) user.findViewById(R.id.nameTextView).getParent()));
        assertEquals(EmailBindActivity.class.getName(), opened(user, (View) user.findViewById(R.id.emailTextView).getParent()));
        assertEquals(PasswordManagerActivity.class.getName(), opened(user, user.findViewById(R.id.passwordLinearLayout)));

        // a photo in the gallery (the picker stand-in takes the newest image of the app's files)
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", new File(app.getFilesDir(), "photo.png"));
        // The avatar row is the parent of this image view.
        View icon = user.findViewById(R.id.iconImageView);
        ((View) icon.getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick.intent);
        // The picker's result code and Intent go back to the user screen as an activity result.
        shadowOf(user).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        confirm();
        // The test waits until the avatar view is visible before reading the server's record.
        until(() -> icon.getVisibility() == View.VISIBLE);
        // compressed into 120 x 87 as a JPEG
        String avatar = (String) TestApp.server().user(mobile).get("avatar");
        // The stored avatar path is relative, and HttpConfig.IMAGE is prefixed to fetch it. From
        // 800 x 600 the stored image is 116 x 87, the same 4:3 ratio after rounding.
        BufferedImage stored = ImageIO.read(new URL(HttpConfig.IMAGE + avatar));
        assertEquals(116, stored.getWidth());
        assertEquals(87, stored.getHeight());
        assertTrue(avatar.endsWith(".jpg"));
    }
}
