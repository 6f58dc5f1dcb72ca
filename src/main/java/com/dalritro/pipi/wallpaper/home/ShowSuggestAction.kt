/*
 * A function object that casts the presenter's view to SuggestView and shows suggestions; any
 * other view type makes the cast throw.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.SuggestView

class ShowSuggestAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        (presenter.view as SuggestView).showSuggest()
    }
}
