/*
 * Shows one of three child pages inside the comm_frame container, chosen by a radio group. The
 * shop page is put in when the view is built, and each change of checked button replaces the
 * frame's content with the shop, cash or happy page. Pages come from each class's getInstance and
 * are swapped through the child fragment manager, so they live inside this fragment rather than in
 * the activity.
 */
package jqs.d4.client.poster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.fragment.comm.CashFragment;
import jqs.d4.client.poster.fragment.comm.HappyFragment;
import jqs.d4.client.poster.fragment.comm.ShopFragment;

public class CommFragment extends Fragment  implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup rg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comm,null);
        rg = (RadioGroup)view.findViewById(R.id.comm_rg);
        rg.setOnCheckedChangeListener(this);
        // Runs each time the view is created, putting the shop page into the frame as the starting
        // content.
        moren();
        return view;
    }
    private void moren(){
        // Child manager, because comm_frame belongs to this fragment's own layout.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.comm_frame, ShopFragment.getInstance());
        ft.commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unlisted id leaves the frame as it is; replace removes the current child before
        // adding the new one, and commit only schedules the change rather than applying it at
        // once.
        switch (checkedId){
            case R.id.comm_rb_shop:
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.comm_frame, ShopFragment.getInstance());
                ft.commit();
                break;
            case  R.id.comm_rb_cash:
                FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
                ft2.replace(R.id.comm_frame, CashFragment.getInstance());
                ft2.commit();
                break;
            case R.id.comm_rb_happy:
                FragmentTransaction ft3 = getChildFragmentManager().beginTransaction();
                ft3.replace(R.id.comm_frame, HappyFragment.getInstance());
                ft3.commit();

                break;
        }
    }
}
