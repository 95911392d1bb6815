/*
 * Supplies an item count and a normal or focused view per index, reusing a passed view.
 */
package com.quadarix.viewmodule.search.result;

import com.quadarix.basectrl.IView;

public interface IAdapter {

    int getCount();

    IView getView(int index, IView v);

    IView getFoceView(int index, IView v);

}
