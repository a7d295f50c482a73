/*
 * Stand-in for the scale maker's SDK class (not served by any registry): the user as it is sent
 * to the scale, height in cm and weight in tenths of a kg.
 */
package aicare.net.cn.iweightlibrary.entity;

public class User {
    private final int id, sex, age, height, weight;

    public User(int id, int sex, int age, int height, int weight) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }
}
