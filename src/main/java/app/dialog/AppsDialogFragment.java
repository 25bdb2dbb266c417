/*
 * Shows a list of apps in a vertical RecyclerView inside a dialog with a transparent background
 * and no title. The caller supplies the list and a selection listener through the constructor, and
 * both are only stored there. onCreateView builds an AppDialogAdapter with this fragment as its
 * AppDialogListener, gives it the stored list and refreshes it.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppDialogAdapter;

import com.meltavia.hometv.R;
import com.meltavia.hometv.model.ModelApp;

import java.util.List;

public class AppsDialogFragment extends DialogFragment implements AppDialogAdapter.AppDialogListener {
    public List<ModelApp> apps;
    public RecyclerView recyclerView;
    public AppDialogAdapter adapter;
    public AppSelectionListener listener;

    /**
     * The list is kept by reference, not copied, so later changes to it appear the next time the
     * adapter is refreshed.
     */
    public AppsDialogFragment(List<ModelApp> apps, AppSelectionListener appSelectionListener){
        this.apps = apps;
        this.listener = appSelectionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apps,container,false);
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        recyclerView = view.findViewById(R.id.recyclerView_dialog_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        // Passing this fragment as the AppDialogListener sends the adapter's item callbacks back
        // here.
        this.adapter = new AppDialogAdapter(getContext(),this);
        recyclerView.setAdapter(this.adapter);
        // The adapter shares the same list object. The list is assigned after setAdapter, so the
        // adapter has to be told to rebind.
        adapter.apps = apps;
        // Tell the adapter's observers that the data set changed.
        adapter.notifyDataSetChanged();
        return view;
    }


    public interface AppSelectionListener {
    }
}
