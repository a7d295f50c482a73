insert into userinfos (name, sex, birthday, height, weight, email, mubiao, weidanwei, tdanwei, number, role) values ('Anna', 2, '1990-05-20', 165, 60.5, 'anna@example.com', 55, 0, 0, 1, 0);
insert into userinfos (name, sex, birthday, height, weight, email, mubiao, weidanwei, tdanwei, number, role) values ('Ben', 1, '1985-03-02', 180, 82, 'anna@example.com', 75, 1, 0, 2, 1);
insert into userinfos (name, sex, birthday, height, weight, email, mubiao, weidanwei, tdanwei, number, role) values ('Chen', 1, '2000-11-11', 172, 70, 'anna@example.com', 0, 3, 0, 3, 0);
insert into userinfos (name, sex, birthday, height, weight, email, mubiao, weidanwei, tdanwei, number, role) values ('Dora', 2, '1970-01-15', 158, 66, 'dora@example.com', 60, 0, 0, 1, 0);
