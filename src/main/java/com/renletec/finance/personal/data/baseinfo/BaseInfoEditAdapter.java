/*
 * Edit list for base info rows: each row shows a key and an EditText for the value, and every edit
 * is written straight back into the row's DataInvoker. The row at BaseInfoEditFragment.ID_POSITION
 * takes numbers and shows a symbol bar through OnRecyclerViewSymbolListener while the user has
 * focus on it. addIDEditSymbol appends to that row and rebinds it, using requestFocus so the focus
 * change it causes does not toggle the bar.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class BaseInfoEditAdapter extends BaseRecyclerAdapter {

    /**
     * Receives show or hide calls for the symbol bar; when it is null, focus changes are ignored.
     */
    private OnRecyclerViewSymbolListener onRecyclerViewSymbolListener;

    /**
     * Set by addIDEditSymbol until row 1 is bound again. It tells bind and the focus listener that
     * a change to row 1's focus came from code, not the user.
     */
    private boolean requestFocus;

    /**
     * Returns the adapter itself so the fragment can create and configure it in one expression.
     */
    public BaseRecyclerAdapter setOnRecyclerViewSymbolListener(OnRecyclerViewSymbolListener onRecyclerViewSymbolListener) {
        this.onRecyclerViewSymbolListener = onRecyclerViewSymbolListener;
        return this;
    }

    public interface OnRecyclerViewSymbolListener {
        void onVisible(boolean show);
    }

    /**
     * Appends X to the row's value, so a null value becomes nullX by string concatenation. It then
     * rebinds that row so the field shows the new text and takes focus.
     */
    public void addIDEditSymbol(int position) {
        BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(position);
        bean.value += "X";
        requestFocus = true;
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view_item;
        view_item = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_base_info_edit_recycler_item, parent,
                false);
        view_item.setLayoutParams(layoutParams);

        return new ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        super.onBindViewHolder(holder, position);
        BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(position);
        ItemRecyclerHolder h = (ItemRecyclerHolder) holder;
        h.keyTextView.setText(bean.key);
        // setText fires the TextWatcher, which stores the same text back and moves the caret to
        // the end.
        h.valuesEditText.setText(bean.value);
        // Rows whose edit_mark is not 1 are shown but cannot be edited.
        h.valuesEditText.setEnabled(bean.edit_mark == 1);

        // Row 1 accepts only digits from the keyboard, so letters in it come from addIDEditSymbol.
        if (position == BaseInfoEditFragment.ID_POSITION) {
            h.valuesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            h.valuesEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (requestFocus) {
            if (BaseInfoEditFragment.ID_POSITION == position) {
                h.valuesEditText.requestFocus();
                requestFocus = false; // kept until that rebind, which comes later
            }
        }
    }

    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TextView keyTextView;
        public EditText valuesEditText;
        public View itemView;

        public ItemRecyclerHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyTextView = (TextView) itemView
                    .findViewById(R.id.keyTextView);
            valuesEditText = (EditText) itemView
                    .findViewById(R.id.valuesEditText);
            valuesEditText.setOnFocusChangeListener((view, hasFocus) -> {
                if (onRecyclerViewSymbolListener == null) {
                    return;
                }
                // Only the ID row controls the symbol bar. A change made while requestFocus is set
                // is skipped, so focus moved by code leaves the bar as it is.
                if (BaseInfoEditFragment.ID_POSITION == position) {
                    if (requestFocus) {
                        return;
                    }
                    if (hasFocus) {
                        onRecyclerViewSymbolListener.onVisible(true);
                    } else {
                        onRecyclerViewSymbolListener.onVisible(false);
                    }
                }
            });

            valuesEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change is stored in the row object at once. The fragment's save
                    // handler reads these objects, so it sees the edits only if the adapter holds
                    // the same instances as its argument list.
                    BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(position);
                    bean.value = s.toString();
                    // Keeps the caret after the last character, including after bound text or an
                    // appended X.
                    valuesEditText.setSelection(valuesEditText.length());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
