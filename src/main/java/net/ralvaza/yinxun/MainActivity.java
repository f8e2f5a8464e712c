/*
 * Subclasses must call initViews after setContentView so that the toolbar view exists; the toolbar
 * title comes from the activity title. Taps on toolbar menu items and on options menu items both
 * pass through onOptionsItemSelected, so the settings action is handled in one place.
 */
package net.ralvaza.yinxun;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the screens that share the toolbar. initViews runs after setContentView; on the list
 * screen the toolbar menu offers the way into the settings.
 */
public class MainActivity extends AppCompatActivity implements android.widget.Toolbar.OnMenuItemClickListener {

    Toolbar toolbar;

    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        // Other screens keep a toolbar with no menu and no click listener.
        if (this instanceof AudioListActivity) {
            toolbar.inflateMenu(R.menu.menu_main);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Any item other than settings falls through to the AppCompatActivity default and its
        // return value.
        return super.onOptionsItemSelected(item);
    }
}
