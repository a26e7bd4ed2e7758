// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model), written for this app:
// an item that gives its own wheel text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
