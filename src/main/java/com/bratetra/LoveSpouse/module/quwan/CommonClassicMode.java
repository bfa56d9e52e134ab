package com.bratetra.LoveSpouse.module.quwan;

/** The common classic panel, for devices whose ClassicId is over 100. */
public class CommonClassicMode extends SingleShockMode {
}
