/*
 * Abstract Fragment base: onCreateView inflates the subclass's getLayoutId() layout, and
 * onViewCreated hands the inflated view to initView. Subclasses also accept a Photo list and
 * report, through isComplete and getNotCompleteMessage, whether their content is complete.
 */
package com.brisara.basic.imagePicker.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisara.basic.imagePicker.album.entity.Photo;

import java.util.List;

public abstract class BaseImageFragment extends Fragment {

    protected abstract void setMediaList(List<Photo> list);//给某类型设置图片数据

    protected abstract boolean isComplete();//判断该类型是否有图片

    protected abstract String getNotCompleteMessage();

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
