/*
 * Holds a fixed placeholder string for the investments screen in LiveData, set once in the
 * constructor and read through getText.
 */
package app.useful.fakecryptoinvestor.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class InvestmentsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public InvestmentsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is investments fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
