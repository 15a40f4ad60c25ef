package com.cyvarix.gtd.ui.widgets.pacman;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util AttributeSet;
