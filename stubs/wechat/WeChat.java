/*
 * A stand-in for the WeChat app, for tests under Robolectric: WeChat is an app on the phone and a
 * sign-in and payment service, which is not rebuilt here. It installs as com.tencent.mm, takes the
 * requests that WeChat's OpenSDK sends it, and answers each with the response that a test gives.
 */
package wechat;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class WeChat extends ContentProvider {
    private static final String PACKAGE = "com.tencent.mm";

    private final List<Intent> started = new ArrayList<>();
    private String[] query;

    /** Installs WeChat on the phone and returns it. */
    public static WeChat install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
    }

    /**
     * Answers the request of resp's type, the started activity that carries it or else the last
     * query, as WeChat does, and returns what WeChat received of it.
     */
    public String answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        String received = null;
        for (Intent intent : started) {
            if (PACKAGE.equals(intent.getComponent().getPackageName())
                    && intent.getIntExtra("_wxapi_command_type", 0) == resp.getType()) {
                started.remove(intent);
                received = intent.getExtras().toString();
                break;
            }
        }
        if (received == null) {
            received = Arrays.toString(query);
            query = null;
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        if (resp instanceof PayResp) {
            args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        }
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(reply.getComponent().getClassName()).asSubclass(Activity.class), reply).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return received;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().contains("genTokenForOpenSdk")) {
            query = selectionArgs;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
