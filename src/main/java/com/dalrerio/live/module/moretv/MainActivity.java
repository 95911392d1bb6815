/*
 * Hosts the module's single-activity shell: after the base setup it picks a launcher background
 * from the skin's dark-mode flag, and it maps page ids to the activity classes that serve them,
 * handing every other id to the base mapping.
 */
package com.dalrerio.live.module.moretv;

import android.os.Bundle;

import com.dalrerio.live.SingleActivity;
import com.dalrerio.live.skin.SkinManager;
import com.quadarix.android.ProgramListActivity;
import com.quadarix.android.filter.ProgramFilterActivity;
import com.quadarix.android.search.SearchActivity;

public class MainActivity extends SingleActivity {

    private static final String logTag = "MoretvMainActivity";

    protected String getTag() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (SkinManager.getInstance().isDarkMode()) {
            mRoot.setBackgroundResource(R.drawable.launcher_bg_color);
        } else {
            mRoot.setBackgroundResource(R.drawable.launcher_bg_01);
        }
    }

    /**
     * Page ids are string resource ids compared by value; only search, program list and filter
     * resolve here, and any other id falls through to the superclass.
     */
    @Override
    public Class<?> getPageClass(int pageType) {
        Class<?> pageClass = null;
        if (pageType == R.string.page_id_search ) {
            pageClass = SearchActivity.class;
        } else if (pageType == R.string.page_id_program_list ) {
            pageClass = ProgramListActivity.class;
        } else if (pageType == R.string.page_id_filter_page ) {
            pageClass = ProgramFilterActivity.class;
        } else {
            pageClass = super.getPageClass(pageType);
        }
        return pageClass;
    }

}
