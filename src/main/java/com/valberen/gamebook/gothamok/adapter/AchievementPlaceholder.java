/*
 * A package-private class with no fields and no methods.
 */
package com.valberen.gamebook.gothamok.adapter;

class AchievementPlaceholder {
}
