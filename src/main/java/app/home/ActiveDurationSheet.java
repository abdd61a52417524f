/*
 * A fragment lets the user pick one of six durations with radio buttons and shares the choice
 * through FilterViewModel. It reads the current filter value, written as "<jenis>-<pilihan>", and
 * preselects a button only when the type part is "3". Pressing btnTerapkan writes "3-" plus the
 * chosen number back to the view model.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.otoreport.sukapayapp.R;

public class ActiveDurationSheet extends Fragment {

    /**
     * Used when the user applies without picking. rg.check below also fires the listener, so a
     * restored value updates this field.
     */
    String selectedDuration = "1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_masaaktif, container, false);
        FilterViewModel viewModel = new ViewModelProvider(requireActivity()).get(FilterViewModel.class);

        RadioGroup rg = v.findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener((g,id)-> {
            if (id == R.id.rb1) selectedDuration = "1";
            else if (id == R.id.rb2) selectedDuration = "2";
            else if (id == R.id.rb3) selectedDuration = "3";
            else if (id == R.id.rb4) selectedDuration = "4";
            else if (id == R.id.rb5) selectedDuration = "5";
            else if (id == R.id.rb6) selectedDuration = "6";
        });

        // Array order matters: index n stands for the choice n+1.
        int[] rbID = {R.id.rb1,R.id.rb2,R.id.rb3,R.id.rb4,R.id.rb5,R.id.rb6};
        // format nilai filter: "<jenis>-<pilihan>"
        String duration = viewModel.getSelectedFilter().getValue();
        if (duration != null){
            String[]durArr = duration.split("-");
            if ("3".equals(durArr[0])) {
                // For example, "3-4" splits into ["3","4"], so check = 3 and rb4 is checked.
                // durArr[1] must exist and be numeric, and out-of-range values leave no button
                // checked.
                int check = Integer.parseInt(durArr[1])-1;
                if (check >= 0 && check<6) rg.check(rbID[check]);

            }
        }

        ((Button) v.findViewById(R.id.btnTerapkan)).setOnClickListener(view -> {
            viewModel.setSelectedFilter("3-"+selectedDuration);
            Fragment bs = this.getParentFragment();
            // dismiss() is called only when getParentFragment() returns a BottomSheetDialogFragment.
            if (bs instanceof BottomSheetDialogFragment) ((BottomSheetDialogFragment)bs).dismiss();

        });

        return v;
    }
}
