package com.renletec.finance.personal.user;

import static com.renletec.finance.personal.user.PersonalSession.confirm;
import static com.renletec.finance.personal.user.PersonalSession.follow;
import static com.renletec.finance.personal.user.PersonalSession.newUser;
import static com.renletec.finance.personal.user.PersonalSession.open;
import static com.renletec.finance.personal.user.PersonalSession.text;
import static com.renletec.finance.personal.user.PersonalSession.until;
import static com.renletec.finance.personal.user.PersonalSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void showsUserAndUploadsPickedAvatar() throws Exception {
        String mobile = "13904000001";
        newUser(mobile, "张三", "110101199001011234", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION");
        UserActivity activity = open(UserActivity.class, new Intent(app, UserActivity.class));
        waitFor(activity, mobile);
        assertEquals("张三", text(activity, R.id.nameTextView));
        assertEquals("男", text(activity, R.id.sexTextView));
        View icon = activity.findViewById(R.id.iconImageView);
        assertEquals(View.GONE, icon.getVisibility());

        // the rows open their screens
        ((View) activity.findViewById(R.id.nameTextView).getParent()).performClick();
        assertEquals(BaseInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) activity.findViewById(R.id.emailTextView).getParent()).performClick();
        assertEquals(EmailBindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.passwordLinearLayout).performClick();
        assertEquals(PasswordManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a photo in the gallery (the picker stand-in takes the newest image of the app's files)
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", new File(app.getFilesDir(), "photo.png"));
        ((View) icon.getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        confirm();

        until(() -> TestApp.server().user(mobile).get("avatar") != null && icon.getVisibility() == View.VISIBLE);
        String avatar = (String) TestApp.server().user(mobile).get("avatar");
        byte[] stored;
        try (InputStream in = new URL(HttpConfig.IMAGE + avatar).openStream()) {
            stored = in.readAllBytes();
        }
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(stored));
        assertTrue(avatar.endsWith(".jpg"));
        assertEquals(116, uploaded.getWidth());
        assertEquals(87, uploaded.getHeight());
    }
}
