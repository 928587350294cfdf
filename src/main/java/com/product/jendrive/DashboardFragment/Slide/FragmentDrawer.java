package com.product.jendrive.DashboardFragment.Slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.product.jendrive.R;

/**
 * Navigation drawer of SlidingMenuActivity. The header shows the user and the version; a tap on a
 * list item closes the drawer and passes the item's position to the listener. The positions are
 * the cases of SlidingMenuActivity.displayView (0 home ... 8 about).
 */
public class FragmentDrawer extends Fragment {

    /**
     * Header views, filled by the activity once the drawer's view exists.
     */
    public static TextView txt_user, txt_version;
    public static View nav_header_container;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_drawer, container, false);
        txt_user = (TextView) layout.findViewById(R.id.txt_user);
        txt_version = (TextView) layout.findViewById(R.id.txt_version);
        nav_header_container = layout.findViewById(R.id.nav_header_container);

        ListView drawerList = (ListView) layout.findViewById(R.id.drawerList);
        drawerList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.drawer_row, R.id.title,
                getResources().getStringArray(R.array.home_drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closedrawer();
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
            }
        });
        return layout;
    }

    /**
     * fragmentId is the id of this fragment in the activity's layout; the drawer slides that view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.home_drawer_open, R.string.home_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public void closedrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }

    /**
     * True while the drawer is open.
     */
    public boolean Checkdrawer() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(containerView);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
