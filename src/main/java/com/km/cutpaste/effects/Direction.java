package com.km.cutpaste.effects;

/** LEFT flips the image horizontally, TOP vertically. */
public enum Direction {
	LEFT, TOP
}
