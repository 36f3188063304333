/*
 * Tracks the currently monitored fragment and routes tagged measurements to it. Fragments are
 * identified by System.identityHashCode. fragmentTags maps that id to a caller-chosen tag. Each
 * tagged call acts only when its tag matches the current fragment's registered tag, or its class
 * name when no tag is registered. A separate registry maps each activity's identity hash to the
 * ids of fragments added under it, so isFragmentRegistered can tell whether a fragment was already
 * seen under its host activity.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.sdk.perfmonitor.entity.ExtraParamEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.strategy.TabFragmentStrategy;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMonitor extends BaseMonitor<TabFragmentStrategy> {


    /**
     * Keyed by the activity's identity hash. Each value lists the identity hashes of fragments
     * added by registerFragment, duplicates included.
     */
    private SparseArray<List<Integer>> activityFragments;
    /**
     * Holds the fragment passed to startFragment. Once the reference is cleared, every tag-based
     * call returns without effect.
     */
    private SoftReference<Fragment> fragmentRef;
    private SparseArray<String> fragmentTags;


    public FragmentMonitor(Context context, PerfMonitorConfig pmConfig) {
        super(pmConfig);
        strategy = new TabFragmentStrategy(context);
    }

    public static String getFragmentName(Fragment fragment) {
        // The fully qualified class name, which is also the fallback tag matched when no custom
        // tag is set.
        return fragment.getClass().getName();
    }

    public boolean checkFragment(Fragment fragment) {
        if (strategy == null) {
            return false;
        }
        return ((TabFragmentStrategy) strategy).shouldReportFragment(fragment);
    }

    public void startFragment(Fragment fragment) {
        super.startMonitoring(getFragmentName(fragment));
        fragmentRef = new SoftReference<>(fragment);
        // The start time is set from the wall clock after the inherited startMonitoring call,
        // replacing the value the entity held.
        entity.startTime = System.currentTimeMillis();
    }


    public boolean isPageReady(Activity activity) {
        if (strategy != null) {
            return ((TabFragmentStrategy) strategy).isTabModule(PageKeyUtil.getPageKey(activity));
        }
        return false;
    }

    public Fragment getCurrentFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public void recordExtraParam(String tag, String key, int id, String value, ExtraParamEntity entity) {
        Fragment current = getCurrentFragment();
        if (current == null) {
            return;
        }
        int curId = System.identityHashCode(current);
        String curName = null;
        if (fragmentTags != null) {
            curName = fragmentTags.get(curId);
        }
        // The matching rule shared by the tagged methods: a tag set through setFragmentTag wins,
        // and otherwise the tag must equal the class name. So a fragment tagged "home" no longer
        // matches its class name.
        if (curName != null ? curName.equals(tag) : tag.equals(current.getClass().getName())) {
            addExtraParam(key, id, value, entity);
        }
    }

    public void recordLongParam(String tag, String key, long value) {
        Fragment current = getCurrentFragment();
        if (current == null) {
            return;
        }
        int curId = System.identityHashCode(current);
        String curName = null;
        if (fragmentTags != null) {
            curName = fragmentTags.get(curId);
        }
        if (curName != null ? !curName.equals(tag) : !tag.equals(current.getClass().getName())) return;
        if (entity == null) {
            return;
        }
        // The value is stored only if the entity and its timePoints map already exist. Neither is
        // created here, unlike ext in recordStringParam.
        Map<String, Long> map = entity.timePoints;
        if (map == null) {
            return;
        }
        map.put(key, value);
    }

    public void recordStringParam(String tag, String key, String value) {
        Fragment current = getCurrentFragment();
        if (current == null) {
            return;
        }
        int curId = System.identityHashCode(current);
        String curName = null;
        if (fragmentTags != null) {
            curName = fragmentTags.get(curId);
        }
        if (curName != null ? !curName.equals(tag) : !tag.equals(current.getClass().getName())) return;
        if (entity == null) {
            return;
        }
        if (entity.ext == null) {
            entity.ext = new JSONObject();
        }
        try {
            // A repeated key overwrites the earlier value in ext.
            entity.ext.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void markEvent(String tag, String name) {
        Fragment current = getCurrentFragment();
        if (current == null) {
            return;
        }
        int curId = System.identityHashCode(current);
        String curName = null;
        if (fragmentTags != null) {
            curName = fragmentTags.get(curId);
        }
        if (curName != null ? curName.equals(tag) : tag.equals(current.getClass().getName())) {
            mark(name);
        }
    }


    public void setFragmentTag(Fragment fragment, String tag) {
        int id = System.identityHashCode(fragment);
        if (fragmentTags == null) {
            fragmentTags = new SparseArray<>();
        }
        // Tagging the same fragment again replaces its earlier tag; the array is created on first
        // use.
        fragmentTags.put(id, tag);
    }

    public void unsetFragmentTag(Fragment fragment) {
        int id = System.identityHashCode(fragment);
        if (fragmentTags != null) {
            fragmentTags.remove(id);
        }
    }

    public void startupForTag(String tag) {
        Fragment current = getCurrentFragment();
        if (current == null) {
            return;
        }
        int curId = System.identityHashCode(current);
        String curName = null;
        if (fragmentTags != null) {
            curName = fragmentTags.get(curId);
        }
        if (curName != null ? curName.equals(tag) : tag.equals(current.getClass().getName())) {
            finishPhase(BaseMonitor.Phase.STARTUP);
        }
    }

    public void registerActivity(Activity activity) {
        if (activityFragments == null) {
            activityFragments = new SparseArray<>();
        }
        int id = System.identityHashCode(activity);
        // Registering the same activity again replaces its list with an empty one, forgetting the
        // fragments recorded before.
        activityFragments.put(id, new LinkedList<Integer>());
    }

    public void registerFragment(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (activityFragments == null) {
            return;
        }
        int id = System.identityHashCode(fragment.getActivity());
        List<Integer> fragments = activityFragments.get(id);
        // Fragments whose host activity was not registered are ignored.
        if (fragments == null) {
            return;
        }
        fragments.add(System.identityHashCode(fragment));

    }

    public boolean isFragmentRegistered(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        if (activityFragments == null) {
            return false;
        }
        int id = System.identityHashCode(fragment.getActivity());
        List<Integer> fragments = activityFragments.get(id);
        if (fragments == null) {
            return false;
        }
        // The Integer ids are compared by value, so this is true if the same fragment object was
        // registered under this activity's id.
        return fragments.contains(System.identityHashCode(fragment));
    }

    public void unregisterActivity(Activity activity) {
        if (activityFragments == null) {
            return;
        }
        int id = System.identityHashCode(activity);
        // Drops the activity's whole fragment list; tags in fragmentTags remain until
        // unsetFragmentTag removes them.
        activityFragments.remove(id);
    }

    public boolean isCurrentFragment(Fragment fragment) {
        // An identity check against the soft reference; it is false once the reference is cleared
        // or when no fragment has been started.
        return fragmentRef != null && fragmentRef.get() == fragment;
    }

    @Override
    public void reset() {
        super.reset();
        fragmentRef = null;
        clearPhase(BaseMonitor.Phase.STARTUP);
    }


}
