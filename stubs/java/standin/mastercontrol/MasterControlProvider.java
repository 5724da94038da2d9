/*
 * Stand-in for master control's content providers (com.dorsaza.tss.mastercontrol, not available
 * here), one instance per authority AppHelper queries. Every answer comes from the request and the
 * terminal state held by MasterControlStandIn.
 */
package standin.mastercontrol;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;

public class MasterControlProvider extends ContentProvider {
    static final String CALL = "com.dorsaza.tss.mastercontrol.call";
    static final String APP_DATA = "com.dorsaza.tss.mastercontrol.AppDataProvider";
    static final String PAY_LIST = "com.dorsaza.tss.mastercontrol.getpaylist";
    static final String AD_PATH = "com.dorsaza.tss.mastercontrol.getadpath";
    static final String[] AUTHORITIES = {CALL, APP_DATA, PAY_LIST, AD_PATH};

    MasterControlStandIn master;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = uri.getAuthority() + uri.getPath();
        switch (where) {
            case CALL + "/print":
                // selection carries the file to print
                return result(master.print(selection).toString());
            case CALL + "/baseinfo":
                return result(master.baseInfo.toString());
            case APP_DATA + "/loginInfo": {
                MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
                Bundle extras = new Bundle();
                extras.putBoolean("isLogin", master.loggedIn);
                extras.putString("operatorId", master.loggedIn ? master.operatorId : null);
                extras.putString("merchantId", master.baseInfo.optString("merchantId"));
                cursor.setExtras(extras);
                return cursor;
            }
            case PAY_LIST:
                return result(new JSONArray(master.payChannels).toString());
            case AD_PATH:
                return result(master.adDir);
            case AD_PATH + "/full":
                return result(master.adDir + "/full");
            case AD_PATH + "/bar":
                return result(master.adDir + "/bar");
            default:
                return null;
        }
    }

    private static Cursor result(String value) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
        cursor.addRow(new Object[] {value});
        return cursor;
    }

    /** loginInfo: the operator logs out; 1 when one was logged in. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!(APP_DATA + "/loginInfo").equals(uri.getAuthority() + uri.getPath()) || !master.loggedIn) {
            return 0;
        }
        master.loggedIn = false;
        return 1;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
