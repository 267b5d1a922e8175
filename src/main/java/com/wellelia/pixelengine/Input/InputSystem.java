/*
 * Turns Android touch events into a queue of pooled pointer events that game code can poll.
 * onTouchEvent gives new pointers to free TouchInput slots and passes each event to every slot.
 * update, run once per frame, first ages the queued events and recycles old ones, then compares
 * each slot with a buffered copy of its last state to queue a down, up or move event. The flags
 * for blocked input and for a release in the latest update are static, so every instance shares
 * them.
 */
package com.wellelia.pixelengine.Input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class InputSystem {

    public static final int MAXPOINTERS = 2;
    private static int maxPointers = MAXPOINTERS;
    public TouchInput mBallControl = new TouchInput();
    public AccelerometerInput accelerometerInput;
    public LinkedList<InputEvent> inputEvents;

    private static boolean hasTouchUp;
    /**
     * Number of updates an event survives: with 2, an event queued in update N reaches count 1 in
     * update N+1 and is removed in update N+2.
     */
    public static int CountToRemove = 2;

    private static boolean isBlockInput;

    /**
     * pointers holds the live slot state written by onTouchEvent; pointersBuffer holds each slot's
     * isDown as of the last update, and the two are compared to detect changes.
     */
    private TFixedSizeArray<TouchInput> pointers;
    private TFixedSizeArray<TouchInput> pointersBuffer;

    public InputSystem() {

        init(MAXPOINTERS);
        isBlockInput = false;
    }

    /**
     * This allows you to block input events. for example a pop up menu
     *
     * @param isBlockInput if you want to block input events
     */
    public static void setBlockInput(boolean isBlockInput) {
        InputSystem.isBlockInput = isBlockInput;
    }

    /**
     * @return if the input is currently blocked, this is set from a different class.
     */
    public static boolean isBlockInput() {
        return isBlockInput;
    }

    /**
     * Set the max number of pointer events allowed
     *
     * @param maxPointer the number of pointers processed on each update
     */
    public static void setMaxPointer(int maxPointer) {
        maxPointers = maxPointer;
    }

    /**
     * Both arrays are filled to capacity so every slot index has an entry, and
     * ObjectRegistry.context must be ready because the accelerometer input is built from it.
     */
    public void init(final int numOfPointers) {
        pointers = new TFixedSizeArray<TouchInput>(numOfPointers);
        pointersBuffer = new TFixedSizeArray<TouchInput>(numOfPointers);
        for (int i = 0; i < pointers.getCapacity(); i++) {
            pointers.add(new TouchInput());
            pointersBuffer.add(new TouchInput());
        }
        accelerometerInput = new AccelerometerInput(ObjectRegistry.context);

        inputEvents = new LinkedList<InputEvent>(256);

    }

    public void clearEvents() {
        // Walks the list of ObjectRegistry.inputSystem while removing from this instance's list,
        // so it relies on the two being the same and on every queued event being an
        // InputEventPointer.
        LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();

        while (node != null) {
            LinkedListNode nodeToRemove = node;
            node = node.Next;
            ((InputEventPointer) nodeToRemove.object).recycle();
            inputEvents.remove(nodeToRemove);
        }
    }

    public void incrementClear() {
        hasTouchUp = false;
        LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();
        while (node != null) {
            LinkedListNode nodeToRemove = node;
            node = node.Next;
            InputEvent eventPointer = (InputEvent) nodeToRemove.object;
            eventPointer.updateCount++;
            if (eventPointer.updateCount >= CountToRemove) {
                ((InputEventPointer) nodeToRemove.object).recycle();
                inputEvents.remove(nodeToRemove);
            }
        }
    }

    public InputEvent queryEvent(InputEvent.InputEventType type) {
        InputEvent input;
        LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();
        while (node != null) {
            input = (InputEvent) node.object;
            node = node.Next;
            if (input.type == type) {
                return input;
            }
        }
        return null;
    }

    public void update() {
        Object[] arry, arry2;
        arry = pointers.getArray();
        arry2 = pointersBuffer.getArray();
        InputEventPointer pEvent;

        // Aging runs before new events are queued, so events added in this update start at count
        // 0.
        incrementClear();

        TouchInput input, input2;

        // a maxPointers above the slots made by init processes only those slots
        for (int i = 0; i < Math.min(maxPointers, pointers.getCapacity()); i++) {
            input = (TouchInput) arry[i];
            input2 = (TouchInput) arry2[i];

            // if state has changed.
            if (input.isDown ^ input2.isDown) {

                input2.isDown = input.isDown;

                if (input.isDown) {
                    pEvent = (InputEventPointer) ObjectRegistry.superPool.get(InputEventPointer.class);

                    pEvent.down.setVector(input);
                    pEvent.origin.setVector(input);
                    pEvent.state = InputEventPointer.InputState.DownEvent;
                    pEvent.updateCount = 0;
                    inputEvents.add(pEvent);
                } else {
                    pEvent = (InputEventPointer) ObjectRegistry.superPool.get(InputEventPointer.class);
                    pEvent.origin.setVector(input.originX, input.originY);
                    pEvent.up.setVector(input);
                    pEvent.state = InputEventPointer.InputState.UpEvent;
                    pEvent.updateCount = 0;
                    inputEvents.add(pEvent);

                    // Up events are queued even while input is blocked; blocking only keeps
                    // hasTouchUp false.
                    if (isBlockInput == false) {
                        hasTouchUp = true;
                    }
                }
            } else {
                // A move event is queued on every update while the slot stays down, whether or not
                // it moved.
                if (input.isDown == true) {
                    pEvent = (InputEventPointer) ObjectRegistry.superPool.get(InputEventPointer.class);
                    pEvent.origin.setVector(input.originX, input.originY);
                    pEvent.down.setVector(input);
                    pEvent.state = InputEventPointer.InputState.MoveEvent;
                    pEvent.updateCount = 0;
                    inputEvents.add(pEvent);
                }
            }
        }
    }

    public static boolean isScreenTouched() {
        return hasTouchUp;
    }

    /**
     * Only the live slots are reset; the buffer keeps its last states, so the next update compares
     * against them.
     */
    public void resetPointers() {
        Object[] arry;
        int count = pointers.getCapacity();
        arry = pointers.getArray();

        TouchInput input;
        for (int i = 0; i < count; i++) {
            input = (TouchInput) arry[i];
            input.reset();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, false is returned to report the event as not consumed.
        if (isBlockInput == false) {

            final int action = event.getAction();
            final int actionMasked = action & MotionEvent.ACTION_MASK;

            final Object[] arry;
            arry = pointers.getArray();

            if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {

                int pointerIndex;
                int id = -1;
                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    // For a secondary pointer the index sits in the bits above the action code, so
                    // shifting extracts it.
                    pointerIndex = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;

                    id = event.getPointerId(pointerIndex);
                } else {
                    id = event.getPointerId(0);
                }

                // hand the new pointer to the first free slot
                for (Object p : arry) {
                    TouchInput pointer = (TouchInput) p;
                    // If every slot is down, the new pointer gets no slot.
                    if (pointer.isDown == false) {
                        pointer.setPointerID(id);
                        break;
                    }
                }
            }

            for (Object p : arry) {
                TouchInput pointer = (TouchInput) p;
                pointer.onTouchEvent(event);
            }

            return true;
        } else {
            return false;
        }

    }

    public void setScreenRotation(int rotation) {
        accelerometerInput.setScreenRotation(rotation);
    }

}
