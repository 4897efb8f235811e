/*
 * Builds three lookup tables that turn an ActionType constant into a small case number, indexed by
 * the constant's ordinal, so that switch-style code can branch on the detection result or on the
 * requested action. Only the constants assigned in the static block get a non-zero entry. Every
 * other slot keeps the int array default of 0.
 */
package com.jd.heakthy.hncm.patient.ui;

import com.netease.nis.alivedetected.ActionType;

// ActionType 的 switch 序号映射表
public final class ActionTypeSwitchMap {
    /**
     * Maps ACTION_ERROR to 1 and ACTION_PASSED to 2. It is sized by values().length, so each
     * ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$netease$nis$galverex$ActionType = new int[ActionType.values().length];
    public static final int[] $SwitchMap$com$netease$nis$galverex$ActionType$;
    public static final int[] $SwitchMap$com$netease$nis$galverex$ActionType$$;

    static {
        $SwitchMap$com$netease$nis$galverex$ActionType[ActionType.ACTION_ERROR.ordinal()] = 1;
        $SwitchMap$com$netease$nis$galverex$ActionType[ActionType.ACTION_PASSED.ordinal()] = 2;
        // The second and third tables are final but are only assigned here, so they must be
        // created before their slots are written. Both map left turn, right turn, open mouth and
        // blink to 1 through 4.
        $SwitchMap$com$netease$nis$galverex$ActionType$ = new int[ActionType.values().length];
        $SwitchMap$com$netease$nis$galverex$ActionType$[ActionType.ACTION_TURN_HEAD_TO_LEFT.ordinal()] = 1;
        $SwitchMap$com$netease$nis$galverex$ActionType$[ActionType.ACTION_TURN_HEAD_TO_RIGHT.ordinal()] = 2;
        $SwitchMap$com$netease$nis$galverex$ActionType$[ActionType.ACTION_OPEN_MOUTH.ordinal()] = 3;
        $SwitchMap$com$netease$nis$galverex$ActionType$[ActionType.ACTION_BLINK_EYES.ordinal()] = 4;
        $SwitchMap$com$netease$nis$galverex$ActionType$$ = new int[ActionType.values().length];
        $SwitchMap$com$netease$nis$galverex$ActionType$$[ActionType.ACTION_TURN_HEAD_TO_LEFT.ordinal()] = 1;
        $SwitchMap$com$netease$nis$galverex$ActionType$$[ActionType.ACTION_TURN_HEAD_TO_RIGHT.ordinal()] = 2;
        $SwitchMap$com$netease$nis$galverex$ActionType$$[ActionType.ACTION_OPEN_MOUTH.ordinal()] = 3;
        $SwitchMap$com$netease$nis$galverex$ActionType$$[ActionType.ACTION_BLINK_EYES.ordinal()] = 4;
    }
}
