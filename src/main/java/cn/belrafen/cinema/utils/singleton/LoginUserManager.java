package cn.belrafen.cinema.utils.singleton;

public class LoginUserManager {
}
