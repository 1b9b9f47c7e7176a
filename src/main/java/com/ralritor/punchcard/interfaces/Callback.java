package com.ralritor.punchcard.interfaces;

/**
 * View side of a presenter: progress, result, error message and view refresh.
 */
public interface Callback {
    void showProgress();
    void hideProgress();
    void onSuccess(Object object);
    void showDialog(String message);
    void updateView();
}
