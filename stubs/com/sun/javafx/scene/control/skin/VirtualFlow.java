/*
 * Stand-in for the list class nested in JavaFX 8's virtual flow (com.sun.javafx.scene.control.skin),
 * which later JavaFX releases no longer have there. Only ArrayLinkedList is used: a list whose
 * addAll goes through add, as the subclass that keeps its rows sorted relies on.
 */
package com.sun.javafx.scene.control.skin;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class VirtualFlow {

	public static class ArrayLinkedList<T> extends AbstractList<T> {
		private final List<T> list = new ArrayList<>();

		@Override
		public T get(int index) {
			return list.get(index);
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public void add(int index, T element) {
			list.add(index, element);
		}

		@Override
		public T set(int index, T element) {
			return list.set(index, element);
		}

		@Override
		public T remove(int index) {
			return list.remove(index);
		}
	}
}
