/*
 * Handles the confirm button of a name-entry dialog for a map collection item. A non-empty trimmed
 * input becomes the item's name and is saved through HistoryStore. Otherwise the field is cleared
 * and a toast asks for a name. In both cases the same decision is written into the dialog's
 * inherited mShowing field before dismiss is called.
 */
package com.nordalix.mybus.history;

class FavNameDialogListener implements android.content.DialogInterface.OnClickListener {

    private final android.widget.AutoCompleteTextView nameInput;
    private final MapCollectionItem item;
    private final android.content.Context context;

    FavNameDialogListener(android.widget.AutoCompleteTextView nameInput, MapCollectionItem item,
                          android.content.Context context) {
        this.nameInput = nameInput;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Trimming means input made only of spaces counts as empty.
        String inputName = nameInput.getText().toString().trim();
        // only a non-empty name lets the dialog close
        boolean allowDismiss = !inputName.equals("");

        if (allowDismiss) {
            item.setName(inputName);
            HistoryStore.saveMapCollection(context, item);
        } else {
            nameInput.setText("");
            android.widget.Toast.makeText(context, "请输入地图收藏的名称", 5000).show();
        }
        try {
            java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, allowDismiss);
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
