/*
 * Puts the dashboard fragment in the activity's content area and asks for storage access when
 * writing is not yet granted. Once the user grants it, a new dashboard instance replaces the old
 * one so that its scan runs again with access.
 */
package app.tallafen.statusdownloader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import app.tallafen.statusdownloader.fregment.MainFragment;

/**
 * Launcher: shows the dashboard, and shows it again once the storage permission is granted so
 * that its scan can read the statuses.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a recreation the fragment manager brings back the dashboard it held, so a new one is
        // made only on a first start.
        if (savedInstanceState == null) {
            showDashboard();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and for this request it belongs to the read
        // permission, the first of the two asked for.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDashboard();
        }
    }

    private void showDashboard() {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
    }
}
