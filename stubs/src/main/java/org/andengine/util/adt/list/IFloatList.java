// Stand-in for AndEngine: a list of primitive floats.
package org.andengine.util.adt.list;

public interface IFloatList {
    void add(int pIndex, float pItem);

    float get(int pIndex);

    int size();

    void clear();
}
