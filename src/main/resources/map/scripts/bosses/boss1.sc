// The boss scene: the hero walks up the path while the view follows, the two talk, and the
// boss's health bar fills before the scene ends.
map_useMap(boss1.map)
sprite_loadSprite(boss, boss.png, 50, 50)
boss_identificateSprite(boss)
bossX = w / 2 - 25
boss_setPosition(bossX, 40)
boss_setFrameSequence(0, 3)
heroX = w / 2 - 15
hero_setPosition(heroX, 400)
hero_setFrameSequence(8, 11)
view = 448 - h
screen_position(0, view)
screen_go()
while (1 == 1) {
    hero_move(0, -2)
    hero_nextFrame()
    boss_nextFrame()
    if (view > 0) {
        screen_move(0, -2)
        view = view - 2
    }
    if (hero_getY() < 110) {
        break
    }
    sleep(40)
}
hero_setDefaultFrameSequence()
hero_setFrame(8)
boss_setFrameSequence("0 2 ")
boss_setFrame(0)
speak_show()
speak_herospeak("Вот ты и попался!")
pause()
speak_speak("БОСС", "Ха-ха! Попробуй победить меня!")
pause()
speak_hide()
boss_setDefaultFrameSequence()
boss_attack()
sleep(1000)
elapsed = time()
println(elapsed)
screen_finish()
sleep(1000)
