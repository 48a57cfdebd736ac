// Stand-in for AndEngine: a node of the scene with position, scale, colour, visibility, children and modifiers.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.color.Color;

public class Entity {
    protected float mX, mY;
    protected float mScaleX = 1, mScaleY = 1;
    /** The point the entity scales about, in its own coordinates. */
    protected float mScaleCenterX, mScaleCenterY;
    private boolean mVisible = true;
    private Color mColor = Color.WHITE;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<Entity>();
    private final List<EntityModifier> mEntityModifiers = new ArrayList<EntityModifier>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScale(float pScale) {
        setScale(pScale, pScale);
    }

    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public Color getColor() {
        return mColor;
    }

    public void setColor(Color pColor) {
        mColor = pColor;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    /**
     * An entity that already has a parent is simply re-parented here, while AndEngine throws an
     * IllegalStateException for it.
     */
    public void attachChild(Entity pEntity) {
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    public void registerEntityModifier(EntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void unregisterEntityModifier(EntityModifier pEntityModifier) {
        mEntityModifiers.remove(pEntityModifier);
    }

    /** Takes a scene point back through the parents' and this entity's position and scale. */
    public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        // Each call returns a new array, while AndEngine's version returns one shared array that
        // the next call overwrites.
        float[] point = mParent == null ? new float[] {pX, pY}
                : mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        point[0] = (point[0] - mX - mScaleCenterX) / mScaleX + mScaleCenterX;
        point[1] = (point[1] - mY - mScaleCenterY) / mScaleY + mScaleCenterY;
        return point;
    }

    public void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Runs the entity modifiers, dropping the finished ones, then updates the children. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (EntityModifier modifier : new ArrayList<EntityModifier>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (Entity child : new ArrayList<Entity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
