package cn.belrafen.terminal.cache;

public class Play {
}
