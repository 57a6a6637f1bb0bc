package com.syvolin.xysearchimg.Bean;

/** EventBus event: the show-ball setting was changed outside the main screen. */
public class ChangeFloat {
}
