/*
 * Inflates the layout from setViewId without attaching it, then runs findView with the new view,
 * init, initEvents and loadData before returning it. Because the view is not yet returned,
 * getView() is still null during these hooks, so subclasses must use the view passed to findView.
 */
package com.bratetra.LoveSpouse.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setViewId(),container,false);
        findView(view);
        init(savedInstanceState);
        initEvents();
        loadData();
        return view;
    }
    protected abstract int setViewId();
    protected abstract void findView(View v);
    protected abstract void init(Bundle savedInstanceState);
    protected abstract void initEvents();
    protected abstract void loadData();
}
