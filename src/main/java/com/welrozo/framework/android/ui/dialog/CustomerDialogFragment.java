/*
 * A dialog fragment whose Dialog is built by its host. onCreate rebuilds the DialogExchangeModel
 * from the serialized builder in the arguments and keeps the model's tag as dialogId.
 * onCreateDialog passes that tag to a CustomerViewProvider, asking the target fragment first and
 * then the activity. If neither implements the interface, it returns null.
 */
package com.welrozo.framework.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.fragment.BaseDialogFragment;

public class CustomerDialogFragment extends BaseDialogFragment {

    public static CustomerDialogFragment newInstance(Bundle data) {

        CustomerDialogFragment fragment = new CustomerDialogFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key "HPBaseDialogFragment" must match the key DialogFactory uses when it fills the
        // Bundle.
        if (getArguments() != null) {
            DialogExchangeModel model = ((DialogExchangeModel.DialogBuilder) getArguments()
                    .getSerializable("HPBaseDialogFragment")).build();
            if (model != null) {
                dialogId = model.getTag();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;

        if (getTargetFragment() != null && getTargetFragment() instanceof CustomerViewProvider) {
            dialog = ((CustomerViewProvider)getTargetFragment()).getCustomerView(dialogId);
        } else if (getActivity() != null && getActivity() instanceof CustomerViewProvider) {
            dialog = ((CustomerViewProvider)getActivity()).getCustomerView(dialogId);
        }

        return dialog;
    }
}
